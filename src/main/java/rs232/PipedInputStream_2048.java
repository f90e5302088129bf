package rs232;

import java.io.PipedInputStream;

/**
 * For rs232 package.<BR>
 */
class PipedInputStream_2048 extends PipedInputStream
{
	/**
	 * Requested pipe size in bytes; get_buffer_size() reports this value.
	 */
	protected static int PIPE_SIZE = 2048;
	/**
	 * This field hides the buffer inherited from PipedInputStream and refers to that same array,
	 * so get_real_buffer_size() returns the capacity the pipe actually uses.
	 */
	protected byte[] buffer = super.buffer;

	PipedInputStream_2048()
	{
		super(PIPE_SIZE);
	}

	int get_buffer_size()
	{
		return(PIPE_SIZE);
	}

	int get_real_buffer_size()
	{
		return(buffer.length);
	}
}
