/*
 * Contract for an object that frees what it holds on dispose.
 */
package psi.gl.lib;

public interface Disposable {

	public void dispose();
}
