/*
 * Adds nothing to HitTask; it behaves exactly like its parent.
 */
package com.calrania.hools.controler;

public class HitTaskMulti extends HitTask {
}
