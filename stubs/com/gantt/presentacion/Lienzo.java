package com.gantt.presentacion;

/**
 * Stand-in for the outside Gantt library's canvas: alto is the height of one row, the explorer
 * tree's item height.
 */
public class Lienzo {
	public static int alto;
}
