/*
 * Keeps a lock number as two bytes, compared high byte first: a low byte cycling 1..31 and a high
 * byte from 64 upward. A number comes from the default (first value), a raw pair, a 1-based
 * running count, or a copy, and inc steps to the next value with carry.
 */
package interfaces.container;

public class LockNumber implements Comparable{
	public static final String ID =          "$Id: LockNumber.java 178 2006-10-31 17:27:36Z devuser $";
	public static final String HEAD_URL =    "$HeadURL: file:///J:/SVN_Repository/AcmeRepo/trunk/NBP/SKM/src/org/acme/SKM/lib/interfaces/interfaces/container/LockNumber.java $";
	public static final String REVISION =    "$Rev: 178 $";
	protected byte[] my_number;
	
	public LockNumber(){
		this.my_number  =  new byte[] {(byte) 1, (byte) 64};
	}
	/**
	 * Copies the two bytes instead of keeping the caller's array; the range checks are asserts and
	 * run only when assertions are enabled.
	 */
	public LockNumber(byte[] number){
		assert number.length == 2;
		assert (number[0]&0xFF) > 0;
		assert (number[0]&0xFF) < (byte)32;
		assert (number[1]&0x7F) >= (byte)64;
		assert (number[1]&0x7F) < (byte)96;
		
		this.my_number = new byte[2];
		this.my_number[0] = number[0];
		this.my_number[1] = number[1];
	}
	public LockNumber(byte number){
		if(number == 0) throw new NumberFormatException("number must be > 0");
		
		this.my_number = new byte[2];
		// Counts from zero so that 1 maps to the first value; e.g. 32 gives tmp 31, high byte 65
		// and low byte 1.
		int tmp = (number & 0xFF) - 1;
		
		this.my_number[1] = (byte)((int)(64 + (tmp/31)));	//1  2  3  4  ... 30  31  | 32  33  34  ...  61  62  63  64  65  ... 92 93 94 95 96 | 
		this.my_number[0] = (byte)((int)((tmp%31)+1));		//1  2  3  4  ... 30  31  |  1   2   3  ...  30  31   1   2	3	4	5	...29 30 31  1
	}
	public LockNumber(LockNumber lnr){
		this.my_number = new byte[2];
		this.my_number[0] = lnr.my_number[0];
		this.my_number[1] = lnr.my_number[1];
	}
	/**
	 * Increases the number by "1".
	 */
	public void inc(){
		// The low byte runs 1..31; at 31 it wraps to 1 and carries into the high byte, e.g.
		// {31,64} becomes {1,65}.
		if(my_number[0] < (byte)31){
			my_number[0]++;
		}
		else{
			if((my_number[1]&0x7f) >= (byte)(95)){
				throw new ArithmeticException("the MAX value's already reached");
			}
			my_number[1]++;
			my_number[0] = (byte)1;
		}
	}
	/**
	 * @param o The object to be compared. Must be of type {@link LockNumber}
	 * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object o){
		LockNumber lnr = (LockNumber) o;
		if((my_number[1]&0x7f) > (lnr.my_number[1]&0x7f)){
			return 1;
		}
		else if((my_number[1]&0x7f) < (lnr.my_number[1]&0x7f)){
			return -1;
		}
		if(my_number[0] > lnr.my_number[0]){
			return 1;
		}
		else if(my_number[0] < (lnr.my_number[0])){
			return -1;
		}
		return 0;
	}
	public String toString(){
		// Each byte becomes two zero-padded hex digits, low byte first, so the default {1,64}
		// prints as "0140".
		String b0   =  Integer.toHexString(my_number[0] & 0xff);
		String b1   =  Integer.toHexString(my_number[1] & 0xff);
		return	      ((b0.length() < 2) ? (("0").concat(b0)) : (b0))  
			        .concat
			        ((b1.length() < 2) ? (("0").concat(b1)) : (b1));
	}
}
