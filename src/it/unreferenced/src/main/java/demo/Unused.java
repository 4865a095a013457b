/*
 * Only its own static field refers to this class; Main never does.
 */
package demo;

class Unused {
    static Unused self;
}
