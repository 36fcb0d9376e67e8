/*
 * Declares no operations; ResultServiceImpl implements it and ServiceFactory shares one instance.
 */
package olqa.admin.form.service;

public interface ResultService {
}
