/*
 * An empty class with no members, state or behaviour.
 */
package com.welriria.NerdyBird;

public class GameOver {
}
