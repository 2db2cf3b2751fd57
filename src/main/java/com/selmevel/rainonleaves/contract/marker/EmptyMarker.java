/*
 * Declares no members; implementing it only adds a type.
 */
package com.selmevel.rainonleaves.contract.marker;

public interface EmptyMarker {
}
