/*
 * Mutable settings for dictionary-table extraction: batch sizes, connection pool size,
 * end-of-search timeout, and two caching and conversion flags. OnekeyConfig exposes them
 * read-only. Every setter is a plain assignment except the timeout setter, which rejects values
 * that are not positive.
 */
package wad2.tools.olqaconfig.onekey;

/**
 * DefaultOnekeyConfig 配置onekey参数
 * 每次提取维表代码数searchStep,
 * 连接池大小poolSize,用于进行维表第一次提取的firstSearchStep
 * 是否需要对字典代码更新到缓存
 * 结束查询的超时时间endSearchTimeout
 * 进行维表更新的sql条数rownumStep（默认500条）
 *

 */
public class DefaultOnekeyConfig implements OnekeyConfig {

    /**
     * These three have no initializer, so each stays 0 until its setter is called.
     */
    private int searchStep;
    private int poolSize;
    private int firstSearchStep;

    /**
     * Both flags default to true and change only through setOutDicCached and setDicConvert, whose
     * names differ from the getters.
     */
    private boolean needOutDicCached = true;
    private boolean needDicConvert = true;
    private int endSearchTimeout = 10000;

    private int rownumStep = 500;

    public DefaultOnekeyConfig () {
    }

    public int getSearchStep() {
        return searchStep;
    }

    public int getPoolSize() {
        return poolSize;
    }

    public void setPoolSize(int poolSize) {
        this.poolSize = poolSize;
    }

    public void setSearchStep(int searchStep) {
        this.searchStep = searchStep;
    }

    public int getFirstSearchStep() {
        return firstSearchStep;
    }

    public void setFirstSearchStep(int firstSearchStep) {
        this.firstSearchStep = firstSearchStep;
    }

    public void setOutDicCached(boolean flag) {
        this.needOutDicCached = flag;
    }

    public boolean needOutDicCached() {
        return needOutDicCached;
    }

    public int getEndSearchTimeout() {
        return endSearchTimeout;
    }

    public void setEndSearchTimeout(int endSearchTimeout) {
        // Zero or negative input is ignored and the previous value is kept, 10000 by default;
        // rownumStep has no such check.
        if (endSearchTimeout > 0)
            this.endSearchTimeout = endSearchTimeout;
    }

    public boolean needDicConvert() {
        return needDicConvert;
    }

    public void setDicConvert(boolean flag) {
        this.needDicConvert = flag;
    }

    public int getRownumStep() {
        return rownumStep;
    }

    public void setRownumStep(int rownumStep) {
        this.rownumStep = rownumStep;
    }
}
