/*
 * Implements the empty ResultService and adds no behavior; ServiceFactory keeps one instance.
 */
package olqa.admin.form.service.impl;

import olqa.admin.form.service.ResultService;

public class ResultServiceImpl implements ResultService {

}
