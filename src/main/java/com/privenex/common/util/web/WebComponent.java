/*
 * Declares an empty public class with no fields or methods.
 */
package com.privenex.common.util.web;

public class WebComponent {

}
