/*
 * Empty common base type; it adds no fields or behavior to subclasses.
 */
package com.norveno.domain.model.base;

public class Model {
}
