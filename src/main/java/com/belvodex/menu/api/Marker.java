/*
 * Interface with no methods; DishDetailRepository.reportDish takes one as its last argument.
 */
package com.belvodex.menu.api;

public interface Marker {
}
