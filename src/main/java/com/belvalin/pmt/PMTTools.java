package com.belvalin.pmt;

/**
 * PMT 工具类：WadOutCallAction 以它作为日志类别
 */
public class PMTTools {
}
