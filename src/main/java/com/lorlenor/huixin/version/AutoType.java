/*
 * Empty public marker interface declaring no methods or constants.
 */
package com.lorlenor.huixin.version;

public interface AutoType {
}
