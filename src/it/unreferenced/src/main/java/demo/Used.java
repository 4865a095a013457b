/*
 * Empty class; Main.main creates one instance and discards it.
 */
package demo;

class Used {
}
