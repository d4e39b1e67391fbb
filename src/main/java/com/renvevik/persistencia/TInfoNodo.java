package com.renvevik.persistencia;

import com.renvevik.logica.api.IPlugin;

import java.io.Serializable;

/**
 * Clase para el salvado de la informacion en el historial, concretamente para cada nodo dentro de la carga de 
 * los plugins utilizando esta persistencia.
 */
public class TInfoNodo implements Serializable {
	/**
	 * Fixed so that saved histories stay readable; changing it makes earlier serialized nodes fail
	 * to deserialize.
	 */
	static final long serialVersionUID = 1705197201L;
	/**
	 * The linked node is serialized along with this one, so the whole chain is written.
	 */
	private TInfoNodo infoNodo;
	/**
	 * Transient: after deserialization this is null and must be set again with setPlugin.
	 */
	private transient IPlugin plugin;

	/**
	 * @return El nodo enlazado a este nodo.
	 */
	public TInfoNodo getInfoNodo() {
		return infoNodo;
	}

	/**
	 * Permitirá setear un nuevo infoNodo enlazado a este nodo.
	 */
	public void setInfoNodo(TInfoNodo infoNodo) {
		this.infoNodo = infoNodo;
	}

	/** @return La implementación del plugin asociado a este nodo (no se serializa). */
	public IPlugin getPlugin() {
		return plugin;
	}

	/**
	 * Permite cambiar el plugin asociado a este nodo.
	 */
	public void setPlugin(IPlugin plugin) {
		this.plugin = plugin;
	}
}
