/*
 * Marker interface with no methods, implemented by DefaultBusinessEntity.
 */
package olqa.admin.entity.domain;

public interface BusinessEntity
{
}
