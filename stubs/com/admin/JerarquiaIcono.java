package com.admin;

import org.eclipse.swt.graphics.Image;

/**
 * Stand-in for the outside element administrator: one level of a plugin's organization and its
 * icon.
 */
public class JerarquiaIcono {
	public String jerarquia;
	public Image icono;
}
