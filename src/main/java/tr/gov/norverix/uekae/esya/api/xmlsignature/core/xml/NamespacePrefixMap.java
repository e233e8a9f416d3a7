/*
 * Keeps a per-instance map from namespace URI to the prefix to use for it. The map is seeded with
 * five pairs from a decoded label table and can be changed through setPrefix. The static
 * lookupFlag is shared by all instances: NodeNamespaceContext reads and raises it to decide how
 * far it scans its node list.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml;

import java.util.HashMap;
import java.util.Map;

public class NamespacePrefixMap {
	private Map<String, String>	prefixes	= new HashMap<String, String>();
	public static int lookupFlag = 0;
	public NamespacePrefixMap() {
		populatePrefixes();
	}
	private void populatePrefixes(){
		// Keys and values come from fixed, non-matching indices of the label table; if two keys
		// are equal, the later put wins.
		prefixes.put(labels[2], labels[3]);
		prefixes.put(labels[7], labels[1]);
		prefixes.put(labels[5], labels[0]);
		prefixes.put(labels[4], labels[9]);
		prefixes.put(labels[8], labels[6]);
	}
	public String getPrefix(String aNamespaceURI) {
        if (prefixes.containsKey(aNamespaceURI)) {
            return prefixes.get(aNamespaceURI);
        }
        else {
            return null;
        }
    }
	/**
	 * Adds a new URI or replaces the prefix of one already present, including a seeded one.
	 */
	public void setPrefix(String aNamespaceURI, String prefix) {
        prefixes.put(aNamespaceURI, prefix); 
    }
	private static final String[] labels = decode(new String[] {
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
	});

	// Literals are stored masked with a repeating five-character XOR key
	private static String[] decode(String[] masked){
		String[] result = new String[masked.length];
		for(int i = 0; i < masked.length; i++){
			char[] chars = masked[i].toCharArray();
			for(int j = 0; j < chars.length; j++){
				int mask;
				switch(j % 5){
					case 0: mask = 100; break;
					case 1: mask = 10; break;
					case 2: mask = 48; break;
					case 3: mask = 106; break;
					default: mask = 112; break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			result[i] = new String(chars).intern();
		}
		return result;
	}
}
