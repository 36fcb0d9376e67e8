/*
 * Base class for frame-tab items, providing an access-authority lookup and getters that read
 * public fields named name, objectName and displayName from the concrete subclass by reflection.
 */
package wad2.vdm;

import java.io.Serializable;
import java.lang.reflect.Field;

import wad2.helper.LogHelper;
import wad2.ssm.AccessControlWebImpl;

/**
 * form对象的抽象
 */
public abstract class frameTabObject
    implements Serializable {

  /**
   * getObjectAccessAuthority
   *
   *
   * @param sUserSn
   * @param sObjectAccessId
   *
   * @return
   *
   */
  public int getObjectAccessAuthority(String sUserSn, String sObjectAccessId) {
    try {
      new AccessControlWebImpl();
      // Returns the authority level recorded for this user and access id.
      return AccessControlWebImpl.getAuthorityByUserSnAccessId(sUserSn, sObjectAccessId);
    } catch (Exception e) {
      LogHelper.error("VDM:get object access auth(ssm) is failed(usersn=" + sUserSn + ",accessId=" +
                      sObjectAccessId + ").", e,this.getClass());
      // Any failure during the lookup returns 99 instead of an exception.
      return 99;
    }
  }

  /**
   * getName
   *
   *
   * @return
   *
   */
  public String getName() {
    try {
      // getField finds only public fields, inherited ones included; a subclass without the field
      // gets "" rather than an error.
      Field f = this.getClass().getField("name");
      // String concatenation turns a null field value into the text "null".
      return "" + f.get(this);
    } catch (NoSuchFieldException ex) {
      return "";
    } catch (Exception ex) {
      LogHelper.error("VDM:get frameTabObject Name failed.", ex,this.getClass());
      // Other reflection failures return null, unlike the "" for a missing field.
      return null;
    }
  }

  /**
   * getObjectName
   *
   *
   * @return
   *
   */
  public String getObjectName() {
    try {
      Field f = this.getClass().getField("objectName");
      return "" + f.get(this);
    } catch (NoSuchFieldException ex) {
      return "";
    } catch (Exception ex) {
      LogHelper.error("VDM:get frameTabObject objectName failed.", ex,this.getClass());
      return null;
    }
  }

  /**
   * getDisplayName
   *
   * @return String
   */
  public String getDisplayName() {
   try {
     Field f = this.getClass().getField("displayName");
     return "" + f.get(this);
   } catch (NoSuchFieldException ex) {
     return "";
   } catch (Exception ex) {
     LogHelper.error("VDM:get frameTabObject displayName failed.", ex,this.getClass());
     return null;
   }
  }
}
