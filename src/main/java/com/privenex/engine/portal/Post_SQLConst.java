/*
 * Declares Post_SQLConst, a class with no fields or constants.
 */
package com.privenex.engine.portal;

public class Post_SQLConst {
}
