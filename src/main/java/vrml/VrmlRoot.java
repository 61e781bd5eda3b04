/*
 * Node type with no fields of its own, used as the parser's tree root.
 */
package vrml;

public class VrmlRoot extends VrmlObj {

}
