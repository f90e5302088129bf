/*
 * Orders TimeProfile objects and plain Integer IDs by ascending profile ID, so either can be
 * compared with the other; other types throw ClassCastException.
 */
package interfaces.container;

import java.util.Comparator;

class TimeProfileIdComparator implements Comparator{
	public int compare(Object o1, Object o2){
			int id1 = ((o1 instanceof TimeProfile) ? ((TimeProfile)o1).get_id() : ((Integer)o1).intValue() );
			int id2 = ((o2 instanceof TimeProfile) ? ((TimeProfile)o2).get_id() : ((Integer)o2).intValue() );
			
			if (id1 < id2){
				return -1;
			}else if (id1 > id2){
				return 1;
			}else{
				return 0;
			}
	}
}
