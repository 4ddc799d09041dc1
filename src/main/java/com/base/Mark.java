/*
 * Empty public class with no fields, methods or constructors declared.
 */
package com.base;

public class Mark {
}
