/*
 * Holds one bank dictionary entry as serializable data. Its equality, hashing and text form are
 * all built from the same five fields: id, type, view, value and isValid.
 */
package com.zenvator.doctor.ui.center.cash;

import java.io.Serializable;

public class BankName implements Serializable{
	private int id;
	private String type;
    private String view;     
    private String value;
    private int isValid;
    
    public String getView() {
    	return view;
    }
    
    public String getValue() {
    	return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BankName other = (BankName) obj;
        if (id != other.id)
            return false;
        if (isValid != other.isValid)
            return false;
        if (type == null) {
            if (other.type != null)
                return false;
        } else if (!type.equals(other.type))
            return false;
        if (value == null) {
            if (other.value != null)
                return false;
        } else if (!value.equals(other.value))
            return false;
        if (view == null) {
            if (other.view != null)
                return false;
        } else if (!view.equals(other.view))
            return false;
        return true;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + id;
        result = prime * result + isValid;
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        result = prime * result + ((view == null) ? 0 : view.hashCode());
        return result;
    }
    
    @Override
    public String toString() {
    	return "BankName [id="+id+", type="+type+", view="+view+", value="+value+", isValid="+isValid+"]";
    }
}
