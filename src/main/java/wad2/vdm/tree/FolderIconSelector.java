/*
 * Returns fixed icon paths from TreeConst for roots, folders and leaves, whatever node is passed
 * in, and writes its own class name as a URL parameter.
 */
package wad2.vdm.tree;

import javax.servlet.http.HttpServletRequest;

public class FolderIconSelector
    implements Parameterizable {

    public FolderIconSelector() {
    }

    public String getOpenRootIcon() {
        return TreeConst.openRootIcon;
    }

    public String getRootIcon() {
        return TreeConst.rootIcon;
    }

    public String getUnloadedRootIcon() {
        return TreeConst.rootIcon;
    }

    public String getIsolatedRootIcon() {
        return TreeConst.fileIcon;
    }

    public String getOpenFolderIcon(TreeNode node) {
        return TreeConst.openFolderIcon;
    }

    public String getFolderIcon(TreeNode node) {
        return TreeConst.folderIcon;
    }

    public String getUnloadedFolderIcon(TreeNode node) {
        return TreeConst.folderIcon;
    }

    public String getLeafIcon(TreeNode node) {
        return TreeConst.fileIcon;
    }

    public String parameterize() {
        return parameterize("");
    }

    /**
     * With prefix "x" this gives "&xfisClass=" followed by the runtime class name, so a subclass
     * reports its own name.
     */
    public String parameterize(String prefix) {
        return (new StringBuffer()).append("&").append(prefix).append(
            "fisClass").append("=").append(getClass().getName()).
            toString();
    }

    /**
     * There is no state to restore, so this does nothing; the prefixed overload throws
     * UnsupportedOperationException instead.
     */
    public void recover(HttpServletRequest request) throws Exception {
    }

    public void recover(HttpServletRequest request,
                                    String prefix) {
        throw new UnsupportedOperationException(TreeConst.unsupportedOperation);
    }
}
