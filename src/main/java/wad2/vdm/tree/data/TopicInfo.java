/*
 * A bean for one topic row, holding its id, its parent topic id and its name; the values come from
 * TopicHelper's query.
 */
package wad2.vdm.tree.data;

public class TopicInfo {
    private String stTopicId;
    private String stUpTopicId;
    private String stTopicName;

    public String getStTopicId() {
        return stTopicId;
    }

    public void setStTopicId(String stTopicId) {
        this.stTopicId = stTopicId;
    }

    public String getStTopicName() {
        return stTopicName;
    }

    public void setStTopicName(String stTopicName) {
        this.stTopicName = stTopicName;
    }

    public String getStUpTopicId() {
        return stUpTopicId;
    }

    public void setStUpTopicId(String stUpTopicId) {
        this.stUpTopicId = stUpTopicId;
    }

    /**
     * Values are assigned through the setters, in the same order as the query columns.
     */
    public TopicInfo(String topicId, String upTopicId, String topicName) {
        this.setStTopicId(topicId);
        this.setStUpTopicId(upTopicId);
        this.setStTopicName(topicName);
    }

    /**
     * Prints the column-style labels, followed by a newline so each item of a printed list is on
     * its own line.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("st_topic_id=" + stTopicId);
        sb.append(" st_uptopic_id=" + stUpTopicId);
        sb.append(" st_topic_name=" + stTopicName);
        sb.append("\n");
        return sb.toString();
    }
}
