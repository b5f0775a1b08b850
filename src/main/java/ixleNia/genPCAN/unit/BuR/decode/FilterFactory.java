/*
 * Declares an empty public class with no fields or methods.
 */
package ixleNia.genPCAN.unit.BuR.decode;

public class FilterFactory {
}
