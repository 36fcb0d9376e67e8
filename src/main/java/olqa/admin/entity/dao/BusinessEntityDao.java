/*
 * Declares no fields or methods; the class body is empty.
 */
package olqa.admin.entity.dao;

public class BusinessEntityDao
{
}
