/*
 * Links outer dictionary entries, keyed by mount point and id, to formal dictionary codes, and
 * looks the links up from either side.
 */
package wad2.dic.dicbind.service;

import java.util.ArrayList;

import wad2.dic.dicbind.domain.DicBinder;


public interface DicBindService {
    boolean bind(String mountPointcode, String outerDicId,
                 String formalDicCode);

    boolean unbind(String mountPointcode, String outerDicId);

    DicBinder findBindByOuterDic(String mountPointcode, String outerDicId);
    
    ArrayList findBindByFormalDic(String formalDicCode);
}
