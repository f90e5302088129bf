package rs232;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Vector;

/**
 * Utilities for serial port (COM ports or Java implementation serial port).
 * The Serial port is a memory in FIFO form in which the re- and outgoing byte
 * queues are filed (<I>piped</I>). This memory we call <I>Pipe</I>.<BR>
 * This class is a super class, which operate with the abstract method only.<BR>
 * The method:<BR>
 * <CODE>get_port_list()</CODE>
 * <CODE>open_port(String application_name, String portname, int timeout)</CODE>
 * <CODE>start_thread(byte speed, byte pause)</CODE>
 * <CODE>close_port()</CODE>
 * must be defined in the sub class.<BR>
 * The forwarding of bytes starts with the call <TT>start_thread()</TT>. After
 * the call <TT>open_port()</TT> the initialisation of the streams
 * <TT>[Piped]InputStream</TT> and <TT>OutputStream</TT> are started
 * subordinate. Now we can work by the communication.<BR>
 *
 * @see rs232.JavaxSerialPortAdapter
 * @see #start_thread
 */
public abstract class AbstractSerialPortAdapter extends Thread
{
  public static final String ID = "$Id: AbstractSerialPortAdapter.java 283 2013-01-16 16:35:33Z devuser $";
  public static final String HEAD_URL = "$HeadURL: file:///home/devuser/shared/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/vendor/SKM/lib/rs232/rs232/AbstractSerialPortAdapter.java $";
  public static final String REVISION = "$Rev: 283 $";

  
////////////
//   Commands and their arguments for the control stream.
////////////
  public static final byte CMD_SET_SPEED     = 0x01;
  /**
   * Argument byte for CMD_SET_SPEED. The adapter only compares it with these constants, so the
   * value itself is never used as a baud rate.
   */
  public static final byte SPEED_9600        = 0x60;
  public static final byte SPEED_19200       = 0x13;

  /**
   * A control command is one command byte followed by exactly one argument byte. The reading
   * thread fails if the argument byte has not arrived within a short wait.
   */
  public static final byte CMD_SET_PAUSE     = 0x02;
  /**
   * Argument bytes for CMD_SET_PAUSE. start_thread accepts only PAUSE_40 and falls back to 200 ms
   * for any other value, while the control stream accepts PAUSE_25, PAUSE_40 and PAUSE_200.
   */
  public static final byte PAUSE_40          = 0x28;
  public static final byte PAUSE_25          = 0x19;
  public static final byte PAUSE_200         = 0x14;

/**
 * Retrieve the names of the available COM ports.
 * <BR>
 * The strings have the format <TT>"/dev/ttyS..."</TT> for <TT>Linux</TT>
 * and <TT>"COM1"</TT>, <TT>"COM2"</TT>,... for Win32.<BR>
 *
 * @return  = {"name of port_1", "name of port_2", ...}
 */
	public abstract Vector get_port_list();

/**
 * Open the COM port with the given name.
 *
 * @param application_name = my application
 * @param portname = name of the port which is wished connect
 * @param timeout = max time for wait on open
 *
 * @exception  Exception if the port can't be opened
 */
	public abstract void open_port(String application_name, String portname, int timeout) throws Exception;

/**
 * Starts the COM port thread. The speed parameter selects the baud rate,
 * the pause parameter the length of pause between sending packages.
 * Both can be changed in run time over the control stream.
 *
 * @param speed = SPEED_9600 ==> 9600; otherwise 19200;
 * @param pause = PAUSE_40    ==> 40ms;    otherwise 200ms;
 *
 * @return the started thread
 */
	public abstract Thread start_thread(byte speed, byte pause);

/**
 * Begin the streams bind methods. The pipe streams are created
 * outside and bound with this class.
 *
 * @param data_stream = PipedInputStream with opened RCV Stream.
 * @param control_stream = PipedOutputStream with opened SND Stream.
 * @return The return Value is the link to input stream
 * @throws IOException if input streams closed or stream already connect
 */
	public abstract PipedInputStream bind_streams(PipedInputStream data_stream, PipedOutputStream control_stream) throws IOException;

/**
 * Switch off all streams and shut down the interface.
 */
	public abstract void close_port();

/**
 * @return Exception array for ckeck the exact exception. In case of no exceptions, <TT>null</TT> is
 * returned in the entries of the array
 */
	public abstract Exception[] get_exceptions();

/**
 * @return length of pause in ms between sending packages
 */
	public abstract int get_output_pause();


/**
 * Read access on the readed piped's from specified data segment.
 * 
 * @return true, if the readed data stream is completely sent, else return false
 */
	public abstract boolean output_buffer_is_empty();

/**
 * Read access on the read in piped's from the specified data pool. The
 * "read in pipe" contains the data which should be sent.
 *
 * @return true, if the read in pipe contains completely
 * read in data stream for sending on the line, else return false
 */
	public abstract boolean input_pipe_is_empty();

}
