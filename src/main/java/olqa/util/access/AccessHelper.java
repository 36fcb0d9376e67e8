package olqa.util.access;

import javax.servlet.http.HttpServletRequest;

import olqa.custom.domain.CustomTopic;

import wad2.util.StringProcess;

/**
 * A stateless helper shared through one instance that is created eagerly.
 */
public class AccessHelper {
    /**
     * singleton pattern
     */
    private static AccessHelper instance = new AccessHelper();

    /**
     * Private constructor to prohibit useless creations.
     */
    private AccessHelper() {
    }

    /**
     * Access global instance.
     * @return Reference to AccessHelper
     */
    public static AccessHelper getInstance() {
        return instance;
    }
    
    /**
     * Check whether one access exists.
     * @param accesses Array of accesses.
     * @param oneAccess The access that will be checked.
     * @return Whether the access exists.
     */
    public boolean doesAccessExist(String[] accesses, String oneAccess) {
        if (accesses == null || oneAccess == null) {
    		return false;	
        }
        
        // A "*" entry grants every access. Other entries match ignoring case, so {"READ"} contains
        // "read".
        for (int i = 0; i < accesses.length; i++) {
            if (accesses[i].equalsIgnoreCase(oneAccess) || "*".equals(accesses[i])) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Convert a comma-separated session attribute to a String array.
     * @param request HttpServletRequest object.
     * @param attribute The attribute name.
     * @return A String array.
     */
    public String[] convertAccess2Array(HttpServletRequest request, String attribute) {
        // The session key is the namespace-prefixed name, so each namespace keeps its own access
        // list. A missing attribute gives an empty array, never null.
        String accessStr = (String) request.getSession().getAttribute(this.getRealAttribute(request, attribute));
        if (accessStr == null) {
            return new String[0];
        }
        
        String[] result = StringProcess.String2StringArray(accessStr, ",");
        if (result == null) {
            result = new String[0];
        }
        
        return result;
    }
    
    /**
     * Get the real attribute name which should be used for session
     * (the attribute prefixed with the request's namespace parameter).
     */
    public String getRealAttribute(HttpServletRequest request, String attribute){
        // The namespace is joined with no separator: namespace "ns1" and attribute "acc" give
        // "ns1acc". With no namespace parameter the attribute name is used unchanged.
        String namespace = request.getParameter("olqa_custom_namespace");
        if (namespace == null) {
            namespace = "";
        }
        StringBuffer realAttribute = new StringBuffer();
        realAttribute.append(namespace).append(attribute);
        
        return realAttribute.toString();
    }
    
    /**
     * <p>
     * To check that a custom-related topic and the user is the same user (creator).
     * </p>
     * 
     * @param request a <code>HttpServletRequest</code> providing user sessions info.
     * @param customTopic a <code>CustomTopic</code> the topic having the creator info.
     * @param userId the id of the user to compare with the creator.
     * @return a <code>boolean</code> providing the checking result.
     */
    public boolean sameUser(HttpServletRequest request, CustomTopic customTopic, String userId) {
        // A null creator always fails, even when userId is null. Otherwise the match is exact and
        // case-sensitive, unlike doesAccessExist.
        if (customTopic == null || customTopic.getGeneralInfo().getCreator() == null) {
            return false;
        } else {
            return customTopic.getGeneralInfo().getCreator().equals(userId);
        }
    }
}
