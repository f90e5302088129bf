/*
 * Stand-in for the transfer device (TG) of SKM. It is no part of the program: the tests, and anyone
 * who tries the program without a device, run it on one end of a pseudo-terminal pair made by socat;
 * the program opens the other end as its serial port:
 *
 *   socat pty,raw,echo=0,link=/tmp/ttySKM pty,raw,echo=0,link=/tmp/ttyTG &
 *   java stubs/TransferDevice.java /tmp/ttyTG /tmp/tg-memory.bin
 *
 * It speaks the exchange described in the README ("Transfer device"): the host sends 20-byte blocks.
 * A load is a header block ([0] = 'L', [1..2] = number of rows N, big endian) followed by N blocks
 * with one 17-byte row each. The stand-in keeps the header and the rows, the (N+1)*20 bytes as they
 * came, as its memory file (replacing the one before) and then answers ACK (0x06). A block it does
 * not know is answered with NAK (0x15). It runs until it is stopped.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class TransferDevice
{
    static final int BLOCK = 20;
    static final int ACK = 0x06, NAK = 0x15;

    public static void main(String[] args) throws IOException
    {
        if (args.length != 2)
        {
            System.err.println("usage: java stubs/TransferDevice.java <tty> <memory file>");
            System.exit(2);
        }
        Path memory = Path.of(args[1]);
        try (InputStream in = new FileInputStream(args[0]); OutputStream out = new FileOutputStream(args[0]))
        {
            byte[] header = new byte[BLOCK];
            while (read_block(in, header, 0))
            {
                if (header[0] != 'L')
                {
                    answer(out, NAK);
                    continue;
                }
                int rows = ((header[1] & 0xFF) << 8) | (header[2] & 0xFF);
                byte[] load = new byte[(rows + 1) * BLOCK];
                System.arraycopy(header, 0, load, 0, BLOCK);
                for (int i = 1; i <= rows; i++)
                    if (!read_block(in, load, i * BLOCK))
                        return;
                Path part = Path.of(args[1] + ".part");
                Files.write(part, load);
                Files.move(part, memory, StandardCopyOption.REPLACE_EXISTING);
                System.out.println("load of " + rows + " rows kept in " + memory);
                answer(out, ACK);
            }
        }
    }

    /** @return false at the end of the input, or when the pty is gone because socat ended */
    static boolean read_block(InputStream in, byte[] buffer, int offset)
    {
        try
        {
            for (int n = 0; n < BLOCK; )
            {
                int got = in.read(buffer, offset + n, BLOCK - n);
                if (got < 0)
                    return false;
                n += got;
            }
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    static void answer(OutputStream out, int answer) throws IOException
    {
        out.write(answer);
        out.flush();
    }
}
