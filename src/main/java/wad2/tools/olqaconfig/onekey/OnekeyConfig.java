/*
 * Read-only view of the onekey extraction settings; DefaultOnekeyConfig adds the setters.
 */
package wad2.tools.olqaconfig.onekey;

public interface OnekeyConfig {
    public abstract int getSearchStep();

    public int getPoolSize();

    public int getFirstSearchStep();

    public boolean needOutDicCached();

    public int getEndSearchTimeout();

    public boolean needDicConvert();

    public int getRownumStep();
}
