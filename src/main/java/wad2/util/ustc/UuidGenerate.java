/*
 * Produces random-based UUID strings from one shared generator obtained when the class loads,
 * either in the standard hyphenated form, with the hyphens replaced by a chosen character, or with
 * them removed.
 */
package wad2.util.ustc;

import org.doomdark.uuid.UUID;
import org.doomdark.uuid.UUIDGenerator;

import wad2.helper.LogHelper;

/**
 * UUID(Universally Unique IDentifier)通用唯一标识符
 * 通用唯一识别码（Universally Unique Identifier）
 */

public class UuidGenerate
{
    private static UUIDGenerator generator;
    
    static {
       LogHelper.debug("Initialize UuidGenerate:" , UuidGenerate.class);
       initialize();
    }
    
    private UuidGenerate(){
    }
    /**
     * 初始化 UUID 生成器
     */
    private static void initialize(){
        // The generator instance is fetched once here and reused by every call.
        generator = UUIDGenerator.getInstance();  
    }
    /**
     * 随机生成的UUID字符串
     * @return String
     */
    public static String generator(){
         // Each call draws a new random (version 4) UUID.
         UUID uuid = generator.generateRandomBasedUUID();  
         return uuid.toString() ;
    }
    /**
     * 
     * @param newChar char
     * @return String
     */
    public static String generator(char newChar){
        return replaceWith(newChar);
    }
    /**
     * 
     * @param newChar char
     * @return String
     */
    public static String replaceWith(char newChar){
        // For example, generator('_') turns each of the four hyphens in the 36-character form into
        // '_'.
        return generator().replace('-', newChar);
    }
    /**
     * 去除'-'之后的UUID
     * @return String
     */
    public static String generatorWithout( ){
        String wthOut = generator();
        // Removing the four hyphens leaves the 32 hex digits.
        return Tokenize.cutCharFromString(wthOut,'-');
    }
    /**
     * main
     * @param args String[]
     */
    public static void main(String[] args){
        LogHelper.debug("UUID byteGenerator:" + generator(' ') , UuidGenerate.class);
        LogHelper.debug("UUID Generator:" + generator() , UuidGenerate.class);
        LogHelper.debug("UUID withOut'-':" + generatorWithout() , UuidGenerate.class);
    }
}
