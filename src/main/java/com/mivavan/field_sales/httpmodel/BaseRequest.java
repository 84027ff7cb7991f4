/*
 * Empty base type for the request bodies here; it declares no properties.
 */
package com.mivavan.field_sales.httpmodel;

public class BaseRequest {
}
