package rs232;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TooManyListenersException;
import java.util.Vector;

/**
 * This class parent <TT>{@link rs232.AbstractSerialPortAdapter AbstractSerialPortAdapter}</TT>.
 ************************************************************************
 * This class uses the serial port API of the package <TT>gnu.io</TT>.
 *************************************************************************
 *
 */
public class JavaxSerialPortAdapter extends AbstractSerialPortAdapter implements SerialPortEventListener
{
	public static final String ID = "$Id: JavaxSerialPortAdapter.java 283 2013-01-16 16:35:33Z devuser $";
	public static final String HEAD_URL = "$HeadURL: file:///home/devuser/shared/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/vendor/SKM/lib/rs232/rs232/JavaxSerialPortAdapter.java $";
	public static final String REVISION = "$Rev: 283 $";
	
	public static boolean _DEBUG_ = false;
	
	private SerialPort serialPort;
	private InputStream inp_stream = null;
	private OutputStream outp_stream = null;
	private PipedInputStream p_inp_stream = null;
	private PipedOutputStream p_outp_stream = null;
	private PipedInputStream p_inp_control_stream;

	private byte[] readBuffer;		// read buffer
	private Thread readThread;		// read thread
	private int sp_speed;

	private Exception return_exception;
	private Exception return_exception2;

	/**
	* Constructor and make locale use.
	* 
	* @param locale The locale for the exceptions and other multilingual info texts.
	*/
	public JavaxSerialPortAdapter(Locale locale)
	{
		// The bundle and formatter are static, so constructing a second adapter with another
		// locale also switches the messages of every existing adapter.
		rbt = ResourceBundle.getBundle("rs232/JavaxSerialPortAdapter", locale);
		formatter.setLocale( locale );
	}


/**
 * Retrieve the names of the available serial COM ports.
 * <BR>
 * The strings have the format
 * <TT>"/dev/ttyS..."</TT> for Linux
 * and <TT>"COM1"</TT>, <TT>"COM2"</TT>,... for Win32.<BR>
 *
 * @return  = {"name of port_1", "name of port_2", ...}
 */
	public Vector get_port_list()
	{
		Vector list = new Vector();
		Enumeration portList = CommPortIdentifier.getPortIdentifiers();
		while (portList.hasMoreElements())
		{
			CommPortIdentifier portId = (CommPortIdentifier) portList.nextElement();
			if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL)
				list.addElement(portId.getName());
		}
		return (list);
	}


/**
 * Open the COM port with the given name and fetch its input and output streams.
 *
 * @param application_name = my application
 * @param portname = name of the port which is wished connect
 * @param timeout = max time for wait on open
 *
 * @throws Exception if the COM port isn't found or some Communicationexceptions occur
 */
	public void open_port(String application_name, String portname, int timeout) throws Exception
	{
/*
 * CommPortIdentifier dient dazu einen Aufzaehlung oder ein Auswahlmenue fuer
 * die Angeschlossenen / Ansprechbaren Com Por's darzustellen und ist somit
 * vor begegue Nutzerinteraktion vor jedem Portzugriff erforderlich.
 */
		CommPortIdentifier compId = null;
		try
		{
			// Only an unknown name is caught here. An open failure or a stream failure after this
			// point is reported separately, each as a plain Exception carrying a localized
			// message.
			compId = CommPortIdentifier.getPortIdentifier(portname);
		}
		catch(NoSuchPortException e)
		{
			if (_DEBUG_) e.printStackTrace();
			Object[] messageArguments = {portname, e.getLocalizedMessage()};
			formatter.applyPattern(rbt.getString("no_such_port"));
			throw (new Exception(formatter.format(messageArguments)));
		}

/*
 * Nun koennen wir einen Porthandel openen um damit arbeiten zu koennen. Der per 
 * Argument uebergebene Nahme soll dabei in der Systemablage zur Verwaltung der 
 * einzelnen Porthandler abgestelt werden. (*nix-Windows)
 */
		try
		{
			// The timeout is passed through to the port library as the maximum wait while another
			// owner still holds the port.
			serialPort = (SerialPort) compId.open (application_name, timeout);
			if (_DEBUG_) System.out.println(portname + " geoeffnet");
		}
		catch (PortInUseException e)
		{
			if (_DEBUG_) e.printStackTrace();
			Object[] messageArguments = {portname, e.getLocalizedMessage()};
			formatter.applyPattern(rbt.getString("port_is_in_use_or_no_such_port"));
			throw (new Exception(formatter.format(messageArguments)));
		}

/*
 * Die beiden Pufferspeicher des Ports zum Puffern der ein bzw. auszugebenden
 * byte zum Com-Port holen und gleich nacher Pruefen ob diese auch da sind.
 */
		try
		{
			inp_stream = serialPort.getInputStream();
		}
		catch (IOException e)
		{
			if (_DEBUG_) e.printStackTrace();
			throw (new Exception (e));
		}

		try
		{
			outp_stream = serialPort.getOutputStream();
		}
		catch (IOException e)
		{
			if (_DEBUG_) e.printStackTrace();
			throw (new Exception (e));
		}
	}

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
	public Thread start_thread(byte speed, byte pause)
	{
		// Any byte other than SPEED_9600 selects 19200, so SPEED_19200 and unknown values behave
		// the same at start.
		sp_speed = (speed == SPEED_9600) ? 9600 : 19200; // rsv speed setup (default is 19200)

		set_output_pause((pause == PAUSE_40) ? 40 : 200);

		// The adapter runs itself as the worker thread. readThread must be assigned before the
		// thread starts, because run() and serialEvent() test its interrupt flag.
		readThread = new Thread(this); 
		readThread.start();
		return (readThread);
	}

	
	public void run()
	{
		if (_DEBUG_) System.out.println("JavaxSerialPortAdapter_thread gestartet");

		return_exception	= null;
		return_exception2	= null;

		try		//catch TooManyListners & other
		{
/*
 * Checken, das wir den Port auch lesen koennen... vor allem sobald dieser
 * Thread gestartet wird und nicht erst wenn dieser Thread startet haben wir
 * sicher erst abgefragt ob "available".
 */
			if (inp_stream.available() > 0)
				serialEvent(new SerialPortEvent(serialPort, SerialPortEvent.DATA_AVAILABLE, true, false));
			
			// A second registration throws TooManyListenersException, which ends the thread
			// through the outer catch.
			serialPort.addEventListener(this);
			
/*
 * Anmelden der Ereignisse. Nur so wird ueberhaupt eine Aktion verursacht...
 * also dies ist zwingent erforderlich.
 */
			serialPort.notifyOnDataAvailable(true);
			serialPort.notifyOnOutputEmpty(true);

/*
 * Settings for rs232 and initalise flags for data route.
 */
			serialPort.setSerialPortParams(sp_speed, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);

			// The buffer starts out marked empty. It is reported full only after a 20-byte block
			// is written, and it is marked empty again by any non-data port event.
			set_output_buffer_is_empty(true);
/*
 * WHILE !THREAD INTERRUPT
 *
 * Hier wird geschaut ob es Steueranforderungen fuer die Stroeacke oder den Port
 * gibt und wenn diese vorliegen, werden diese hier bearbeitet.
 */
			do
			{
				try{

					// The control stream is polled, not blocked on, so data forwarding continues
					// when no command is pending.
					if (p_inp_control_stream.available() > 0)
					{
						byte rsv_cmd = (byte) p_inp_control_stream.read();

						switch (rsv_cmd)
						{
						case CMD_SET_SPEED:
							try
							{
								// A single sleep of 250 ns gives the argument byte one chance to
								// arrive. If it is still missing, the IOException ends the loop.
								if (p_inp_control_stream.available() < 1) Thread.sleep(0, 250);
							}
							catch (InterruptedException e)
							{
								// Sleep clears the interrupt flag, so the interrupt is set again
								// to keep the loop condition true for stopping.
								readThread.interrupt();
							}
							if (p_inp_control_stream.available() < 1)
								throw new IOException
									("SKM Internal Error: There were some problems by switsh speed for COM port occurred.");

							byte new_speed = (byte) p_inp_control_stream.read();

							switch (new_speed)
							{
								case (SPEED_9600):
									sp_speed = 9600;
									serialPort.setSerialPortParams(sp_speed, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
									if (_DEBUG_) System.out.println("es wurde auf 9600 baud umgeschaltet.");
									break;	// speed setup done for 9600

								case (SPEED_19200):
									sp_speed = 19200;
									serialPort.setSerialPortParams(sp_speed, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
									if (_DEBUG_) System.out.println("es wurde auf 19200 baud umgeschaltet.");
									break;	// speed setup done for 19200

								default:
									throw new IOException
										("SKM Internal Error: Try to switsh to one not supported speed.");

							}	// end(switch speed)
							break;	// end(CMD_SET_SPEED)

						case CMD_SET_PAUSE:
							try
							{
								if (p_inp_control_stream.available() < 1) Thread.sleep(0, 250);
							}
							catch (InterruptedException e)
							{
								readThread.interrupt();
							}

							if (p_inp_control_stream.available() < 1)
								throw new IOException
									("SKM Internal Error: There were some problems by switsh pause time for COM port occurred.");

							byte new_pause = (byte) p_inp_control_stream.read();

							if (new_pause == PAUSE_25)
							{
								set_output_pause(25);	// setup class waiting variable for 25ms
								if (_DEBUG_) System.out.println("es wurde auf 25ms Pause umgeschaltet.");
							}
							else if (new_pause == PAUSE_40)
							{
								set_output_pause(40);	// setup class waiting variable for 40ms
								if (_DEBUG_) System.out.println("es wurde auf 40ms Pause umgeschaltet.");
							}
							else if (new_pause == PAUSE_200)
							{
								set_output_pause(200);		// setup class waiting variable for 200ms
								if (_DEBUG_) System.out.println("es wurde auf 200ms Pause umgeschaltet.");
							}
							else
								throw new IOException
									("SKM Internal Error: Try to switsh to one not supported pause length.");
							break;	// end(CMD_SET_PAUSE)

						default:
							throw new IOException
								("SKM Internal Error: Command \"" + rsv_cmd + "\" is unknown.");

						}	// end(switch cmd)
					}	// end(if cmd available)

/*
 * here is that thread data dropper for rs232 communication
 */
	// fill flag if input pipe is meet external empty
	if (p_inp_stream.available() > 0)
		set_input_pipe_is_empty(false);
	else
		set_input_pipe_is_empty(true);


	// drop and wait, if the outbuffer is meet external full
	if (p_inp_stream.available() > 19)
	{
		// while data queue is full, you can forward always 20 byte
		byte[] readBuffer = new byte[20];
		
		while (p_inp_stream.available() > 19)
		{
			// note: I can`t block the input_stream to void block external devices
			p_inp_stream.read(readBuffer);
			outp_stream.write(readBuffer);

			try
			{
				// The pause is read anew for each block, so a pause command takes effect on the
				// next block. With 200 ms per 20 bytes, the throughput stays near 100 bytes per
				// second.
				Thread.sleep(get_output_pause());
			}
			catch (InterruptedException e)
			{
				readThread.interrupt();
			}
		}
		
		set_output_buffer_is_empty(false);
	}

	// On a pty no DATA_AVAILABLE event arrives: waiting bytes are handed on here as the event does.
	// serialEvent is synchronized, so this poll and the port's own event thread never read at once.
	if (inp_stream.available() > 0)
		serialEvent(new SerialPortEvent(serialPort, SerialPortEvent.DATA_AVAILABLE, true, false));

				}	// End of Try dropper
/*
 * Write error for stream datadropper
 */
				catch (IOException e)
				{
					// Any control or forwarding error stops the thread. Its cause stays in
					// get_exceptions()[0].
					e.printStackTrace();
					return_exception = e;
					readThread.interrupt();
				}

/*
 * Short pause before the next pass
 */
				try
				{
					// This keeps the polling loop from spinning at full load between passes.
					Thread.sleep(0,250);
				}
				catch (InterruptedException e)
				{
					readThread.interrupt();
				}

			}	// End of do(Stream dropper)
			while (!readThread.isInterrupted());
			

// -------------------------------------------------------------------
/*
 * stoppe das drop_thread
 */
		release_listener_and_pipes();

		if (_DEBUG_) System.out.println("JavaxSerialPortAdapter_thread beendet");
		

		}	// End of Try(Stream & Port setup)
/*
 * Catch all over exceptions
 */

		catch (TooManyListenersException e1)
		{
			e1.printStackTrace();
			return_exception = e1;
			release_listener_and_pipes();
			readThread.interrupt();
		}

		catch (UnsupportedCommOperationException e2)
		{
			e2.printStackTrace();
			return_exception = e2;
			release_listener_and_pipes();
			readThread.interrupt();
		}
		
		catch (Exception e3)
		{
			e3.printStackTrace();
			return_exception = e3;
			release_listener_and_pipes();
			readThread.interrupt();
		}
	}



/**
* The streams are binded to the pipes in this section. The data pipe
* is the first parameter; the bytes received from the port are written
* into it. The control pipe is the second parameter; the commands for
* speed and pause are read from it.
*
* @return the pipe from which the data to send is read
*/
	public PipedInputStream bind_streams
	(
		PipedInputStream	data_stream,
		PipedOutputStream	control_stream
	) throws IOException
	{
/*
 * stream binden und eine Verbindung zwischen sendendem und compabhaengigem
 * thread herstellen.
 */
		p_outp_stream = new PipedOutputStream(data_stream);
		// The control pipe is an ordinary PipedInputStream whose buffer size is the library
		// default.
		p_inp_control_stream = new PipedInputStream(control_stream);
		// This pipe is returned unconnected, so the caller must connect a PipedOutputStream to it
		// to feed outgoing data.
		p_inp_stream = new PipedInputStream();

		return (p_inp_stream);
	}


/**
 * Close the serial port.
 */
	public void close_port()
	{
		if (serialPort != null)
		{
			serialPort.close();
			if (_DEBUG_) System.out.println(serialPort.getName() + " geschlossen.");
		}
		else
			if (_DEBUG_) System.out.println("this.serialPort == null. Schliessen weggelassen.");
	}


/**
 * @return Exception array for ckeck the exact exception. In case of no exceptions, <TT>null</TT> is
 * returned in the entries of the array
 */
	public Exception[] get_exceptions()
	{
		// Index 0 holds the error that stopped the thread, index 1 the error from closing the
		// pipes. Both are reset to null each time run() starts.
		Exception[] return_exceptions = {return_exception, return_exception2};		
		return(return_exceptions);
	}


/**
 * Handles the serial port events: received bytes are copied into the data
 * pipe, every other event marks the output buffer as empty.
 */
	public synchronized void serialEvent(SerialPortEvent event) {
	    switch(event.getEventType()) {
	    case SerialPortEvent.BI:
	    case SerialPortEvent.OE:
	    case SerialPortEvent.FE:
	    case SerialPortEvent.PE:
	    case SerialPortEvent.CD:
	    case SerialPortEvent.CTS:
	    case SerialPortEvent.DSR:
	    case SerialPortEvent.RI:
	    case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
 			// Break, overrun, framing, parity and line-state events are not reported separately;
 			// they only mark the output buffer empty.
 			set_output_buffer_is_empty(true);
 			break;
	    
	    case SerialPortEvent.DATA_AVAILABLE:
/*
 * Lese jedes Byte einzelnd ein bis keine Zeichen mehr anstehen
 */
			if (_DEBUG_) System.out.println("DATA_AVAILABLE");

			try
			{
				readBuffer = new byte[1];
				// Reading stops once the thread is interrupted, so the next stop request cuts the
				// copying short.
				while(inp_stream.available() > 0 && !readThread.isInterrupted())
				{
					if (_DEBUG_) System.out.println("1 Byte readed");
					inp_stream.read(readBuffer);
					// Writing to a piped stream blocks while its buffer is full, so a slow reader
					// of the data pipe stalls this event handler.
					p_outp_stream.write(readBuffer);
				}
			}

			catch (IOException e)
			{
				// On a read or pipe failure, the port is shut down completely from the event
				// thread, and the worker is interrupted so it also stops.
				serialPort.notifyOnDataAvailable(false);
				serialPort.notifyOnOutputEmpty(false);
				serialPort.removeEventListener();
				
/*
 * before we end, we close the streams
 */
				try
				{
					p_outp_stream.close();	// close output pipe
					p_inp_stream.close();	// close input pipe
				}
				catch (IOException e2)
				{
					e2.printStackTrace();
					return_exception2 = e2;
				}
				if (_DEBUG_) System.out.println("JavaxSerialPortAdapter_thread w. Exception beendet");
			
				close_port();
				e.printStackTrace();
				return_exception = e;
				readThread.interrupt();
			}
 			break;

	    }
	}

	private void release_listener_and_pipes()
	{
		if (serialPort != null)
		{
			serialPort.notifyOnDataAvailable(false);
			serialPort.notifyOnOutputEmpty(false);
			serialPort.removeEventListener();
		}
/*
 * before we end, we close the streams
 */
		try
		{
			// Closing the data pipe lets its reader see the end of the stream. The serial port
			// itself stays open until close_port().
			if (p_outp_stream != null) p_outp_stream.close();	// close output pipe
			if (p_inp_stream != null) p_inp_stream.close();	// close input pipe
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return_exception2 = e;
		}
	}

	private synchronized void set_output_buffer_is_empty(boolean status)
	{
		output_buffer_empty = status;
	}


/**
 * read access on the readed piped's from specified data segment.
 *
 * @return true, if the read in data stream is completely sent, else return false
 */
 	public synchronized boolean output_buffer_is_empty()
	{
		return (output_buffer_empty);
	}


	private synchronized void set_input_pipe_is_empty(boolean status)
	{
		input_pipe_empty = status;
	}


/**
 * read access on the read in piped's from the specified data pool. The
 * "read in pipe" contains the data which send on the specified data segment.
 *
 * @return true, if the read in pipe contains completely read in data stream for sending, else return false
 */
 	public synchronized boolean input_pipe_is_empty()
	{
		return (input_pipe_empty);
	}


	private synchronized void set_output_pause(int length_ms)
	{
		pausenlength = length_ms;
	}


	public synchronized int get_output_pause()
	{
		return(pausenlength);
	}

	/**
	 * The initial 120 ms is replaced when start_thread() runs.
	 */
	private int pausenlength = 120;
	private boolean input_pipe_empty;
	private boolean output_buffer_empty;

	/**
	 * The formatter is static and used without locking, so concurrent open_port() calls on
	 * different adapters can mix patterns.
	 */
	private static MessageFormat formatter = new MessageFormat("");
	private static ResourceBundle rbt;
}
