/*
 * Declares PortalService, a class with no fields or methods.
 */
package com.privenex.engine.portal;

public class PortalService {
}
