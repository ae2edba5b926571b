/*
 * A linked chain of path nodes, each pointing to its parent. appendTo walks up to the root and
 * writes a path that starts with "$". Each level adds a property name or an [index].
 */
package json.serializer;

/**
 * 路径栈
 *
 */
public class SerialPath {

    public final SerialPath parent;
    public final Object owner;
    public final Object name;
    public final int depth;

    /**
     * The features argument is not stored. step becomes depth.
     */
    public SerialPath(SerialPath parent, Object object, Object fieldName, int step, int features){
        this.parent = parent;
        this.owner = object;
        this.name = fieldName;
        this.depth = step;
    }

    public void appendTo(StringBuilder buf){
        // The parentless root prints only "$", so its own name is never written.
        if (this.parent == null) {
            buf.append('$');
            return;
        }
        
        parent.appendTo(buf);
        
        if (name == null) {
        	buf.append(".null");
        	return;
        }
        
        // Integer names print as array indexes, for example [3].
        if (name instanceof Integer) {
        	buf.append('[');
        	buf.append((int) name);
        	buf.append(']');
            return;
        }

        buf.append('.');
        
        String strPropty = name.toString();
        boolean containSpecialChar = false;
        
        {
            for (int i = 0; i < strPropty.length(); ++i) {
            	char ch = strPropty.charAt(i);
            	// A name is plain if every char is an ASCII digit or letter, or above 128. Char
            	// 128 itself and any punctuation make it special.
            	if ((ch >= '0' && ch <= '9') 
        			|| (ch >= 'A' && ch <= 'Z') 
        			|| (ch >= 'a' && ch <= 'z')
        			|| (ch > 128)) {
            		continue;
            	}
            	
            	containSpecialChar = true;
            	break;
            }	
        }
        
        if (containSpecialChar) {
            for (int i = 0; i < strPropty.length(); ++i) {
            	char ch = strPropty.charAt(i);
            	
            	// A backslash is written as four backslashes. Any other special char gets two
            	// backslashes before it, so "a.b" appends a\\.b.
            	if (ch == '\\') {
            		buf.append('\\');
            		buf.append('\\');
            		buf.append('\\');
            	} else if ((ch >= '0' && ch <= '9') 
            			|| (ch >= 'A' && ch <= 'Z') 
            			|| (ch >= 'a' && ch <= 'z')
            			|| (ch > 128)) {
            		
            	} else {
            		buf.append('\\');
            		buf.append('\\');
            	}
            	
        		buf.append(ch);
            }	
        } else {
        	buf.append(strPropty);
        }
    }

    public String toString(){
        // Returns "$" without building a buffer, matching what appendTo writes for the root.
        if (this.parent == null) {
            return "$";
        }

        StringBuilder buf = new StringBuilder();
        appendTo(buf);
        return buf.toString();
    }
}
