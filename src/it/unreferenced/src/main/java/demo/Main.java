/*
 * Instantiates Used, Nested and an anonymous Runnable, referencing each class from main.
 */
package demo;

public class Main {
    public static void main(String[] args) {
        new Used();
        new Nested();
        new Runnable() {
            public void run() {
            }
        }.run();
    }

    static class Nested {
    }
}
