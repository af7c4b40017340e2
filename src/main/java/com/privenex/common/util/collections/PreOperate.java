/*
 * Transforms one element; toList drops elements whose final result is null.
 */
package com.privenex.common.util.collections;

public interface PreOperate {

	Object doOperate(Object o);
	
}
