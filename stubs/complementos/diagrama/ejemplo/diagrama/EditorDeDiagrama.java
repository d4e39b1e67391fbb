package ejemplo.diagrama;

import com.conectores.IObtenedorDePlugin;
import com.conectores.ITrazadorRastreador;
import com.patrones.gof.mediador.IColega;
import com.renvevik.MarcoIngenierilArtistico;
import com.renvevik.logica.api.ISeguible;
import com.renvevik.logica.componentes.Recortador;
import com.renvevik.logica.componentes.TrazadorRastreador;
import com.renvevik.logica.plataforma.marcos.exposicion.NodoDeArbol;
import com.renvevik.logica.plataforma.marcos.expresion.AMarcoDeModeladoArtistico;
import com.renvevik.logica.plataforma.marcos.extension.AMarcoDePresentacion;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * The diagram editor: a click on the canvas adds a node there; a double click on a node opens
 * the text sheet it leads to, made the first time.
 */
public class EditorDeDiagrama extends AMarcoDeModeladoArtistico implements ISeguible {

	/**
	 * The plugin whose sheets the nodes lead to.
	 */
	static final String PLUGIN_DE_TEXTO = "Texto";
	static final int ANCHO = 90, ALTO = 30;

	private final PluginDeDiagrama plug;
	private ITrazadorRastreador rastro;
	private Diagrama diagrama;
	private Canvas lienzo;
	private Recortador recortador;

	public EditorDeDiagrama(PluginDeDiagrama plug) {
		this.plug = plug;
	}

	public Diagrama getDiagrama() {
		return diagrama;
	}

	@Override
	public boolean cargar(Composite contenedor, Object archivo) {
		if (archivo instanceof Diagrama)
			diagrama = (Diagrama) archivo;
		else if (diagrama == null)
			diagrama = new Diagrama(rastro);
		contenedor.setLayout(new FillLayout());
		lienzo = new Canvas(contenedor, SWT.DOUBLE_BUFFERED);
		lienzo.setBackground(lienzo.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		lienzo.addPaintListener(e -> dibujar(e.gc));
		lienzo.addMouseListener(new MouseAdapter() {
			Point presion;

			@Override
			public void mouseDown(MouseEvent e) {
				presion = new Point(e.x, e.y);
			}

			// A click, not the end of a drag that selects a part of the canvas to copy.
			@Override
			public void mouseUp(MouseEvent e) {
				if (e.button == 1 && e.count == 1 && presion != null && presion.x == e.x && presion.y == e.y
						&& nodoEn(e.x, e.y) == null)
					agregarNodo(e.x, e.y);
			}

			@Override
			public void mouseDoubleClick(MouseEvent e) {
				Nodo nodo = nodoEn(e.x, e.y);
				if (nodo != null)
					trazar(nodo);
			}
		});
		recortador = new Recortador(contenedor);
		return true;
	}

	private void dibujar(GC gc) {
		Color color = PreferenciasDeDiagrama.COLOR_DE_NODO.crearColorSWT();
		gc.setBackground(color);
		for (Nodo nodo : diagrama.getNodos()) {
			gc.fillOval(nodo.x - ANCHO / 2, nodo.y - ALTO / 2, ANCHO, ALTO);
			gc.drawOval(nodo.x - ANCHO / 2, nodo.y - ALTO / 2, ANCHO, ALTO);
			Point texto = gc.textExtent(nodo.nombre);
			gc.drawText(nodo.nombre, nodo.x - texto.x / 2, nodo.y - texto.y / 2, true);
		}
		color.dispose();
	}

	private Nodo nodoEn(int x, int y) {
		for (Nodo nodo : diagrama.getNodos())
			if (Math.abs(nodo.x - x) <= ANCHO / 2 && Math.abs(nodo.y - y) <= ALTO / 2)
				return nodo;
		return null;
	}

	private void agregarNodo(int x, int y) {
		diagrama.getNodos().add(new Nodo(plug.portarAlIdioma("Nodo") + " " + (diagrama.getNodos().size() + 1), x, y));
		lienzo.redraw();
		notificar(null);
	}

	/**
	 * The first time, makes a text sheet in this sheet's package with a tracer back to this sheet;
	 * later, opens that sheet again.
	 */
	private void trazar(Nodo nodo) {
		if (nodo.getTrazadorRastreador() != null) {
			nodo.getTrazadorRastreador().trazar();
			return;
		}
		IObtenedorDePlugin obtenedor = new MarcoIngenierilArtistico();
		if (!obtenedor.existeElPlugin(PLUGIN_DE_TEXTO))
			return;
		TrazadorRastreador trazador = new TrazadorRastreador();
		trazador.setDirectorioOrigen(getRutaDelSistema());
		trazador.setNombreOrigen(getNombreConExtension());
		NodoDeArbol hoja = MarcoIngenierilArtistico.contruirUnPlugin(
				MarcoIngenierilArtistico.admin.getInfoDeElemento(PLUGIN_DE_TEXTO), getRutaDelSistema(), trazador);
		// The name wizard was cancelled when no plugin was made.
		if (hoja.plugin != null)
			nodo.setTrazadorRastreador(trazador);
	}

	@Override
	public ToolBar getBarraDeComandos(Composite parent) {
		ToolBar barra = new ToolBar(parent, SWT.FLAT);
		ToolItem copiar = new ToolItem(barra, SWT.PUSH);
		copiar.setImage(plug.getAlbum().getImagen("iconos/copiar.png"));
		copiar.setToolTipText(plug.portarAlIdioma("Copiar"));
		copiar.addListener(SWT.Selection, e -> recortador.recortar());
		return barra;
	}

	@Override
	public AMarcoDePresentacion crearPresentacion() {
		return null;
	}

	@Override
	public Object extraerArchivo() {
		return diagrama;
	}

	@Override
	public String getExtension() {
		return plug.getEstructura().extensionDeME;
	}

	@Override
	public Object[] getIconoConRuta() {
		return new Object[] { plug.getAlbum().getImagen(plug.getEstructura().iconoDeME), null };
	}

	@Override
	public Object getInfoDeLosDescendientes() {
		return diagrama != null ? diagrama.getNodos() : null;
	}

	@Override
	public boolean estaAbierto() {
		return lienzo != null && !lienzo.isDisposed();
	}

	/**
	 * Coloso writes the diagram itself, as nombre.extension in the sheet's package.
	 */
	@Override
	public boolean grabar(String rutaDelArchivo) {
		return false;
	}

	@Override
	public void setTrazadorRastreador(ITrazadorRastreador rastreador) {
		rastro = rastreador;
	}

	@Override
	public void recibirColega(IColega colega) {
	}

	@Override
	public boolean borrar() {
		return true;
	}

	@Override
	public boolean cerrar() {
		return true;
	}

	@Override
	public boolean mover(Object destino) {
		return false;
	}

	@Override
	public boolean renombrar(Object nuevoNombre) {
		return false;
	}

	@Override
	public boolean imprimir() {
		return false;
	}
}
