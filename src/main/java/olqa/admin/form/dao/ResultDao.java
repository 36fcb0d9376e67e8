/*
 * Has no fields or methods, and no service here creates it.
 */
package olqa.admin.form.dao;

public class ResultDao {

}
