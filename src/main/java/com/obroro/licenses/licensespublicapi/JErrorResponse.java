/*
 * Immutable pair of a numeric error code and a readable message.
 */
package com.obroro.licenses.licensespublicapi;

public record JErrorResponse(int code, String message) {
}
