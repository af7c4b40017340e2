/*
 * Declares an empty class with no fields or methods.
 */
package com.privenex.common.util.SLD;

public class SLDCtrl {
}
