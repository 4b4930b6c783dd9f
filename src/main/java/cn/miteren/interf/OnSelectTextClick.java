/*
 * Receives a selected text together with an int id.
 */
package cn.miteren.interf;

public interface OnSelectTextClick {

    void onSelectText(String text, int id);
}
