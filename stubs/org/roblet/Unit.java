// Stand-in for the roblet library's Unit: the marker interface of the
// units that a roblet server offers to roblets. The library is not served
// by any registry.
package org.roblet;

public interface Unit {
}
