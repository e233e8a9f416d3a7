/*
 * Stand-in for the ASN1C Java runtime (com.objsys.asn1j.runtime), which no registry serves.
 * Own code, written from the calls this project makes; not the maker's runtime.
 */
package com.objsys.asn1j.runtime;

import java.io.PrintStream;

/** A CHOICE: the alternative chosen and its value. */
public abstract class Asn1Choice extends Asn1Type {
    private static final long serialVersionUID = 1L;

    protected byte choiceID;
    protected Asn1Type element;

    public int getChoiceID() {
        return choiceID;
    }

    public Asn1Type getElement() {
        return element;
    }

    public void setElement(int choiceID, Asn1Type element) {
        this.choiceID = (byte) choiceID;
        this.element = element;
    }

    public abstract String getElemName();

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        Asn1Choice other = (Asn1Choice) obj;
        return choiceID == other.choiceID
                && (element == null ? other.element == null : element.equals(other.element));
    }

    @Override
    public int hashCode() {
        return choiceID * 31 + (element == null ? 0 : element.hashCode());
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        if (element != null) {
            element.print(out, varName + "." + getElemName(), level);
        }
    }
}
