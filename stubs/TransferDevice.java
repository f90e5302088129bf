/*
 * Stand-in for the transfer device (TG) of SKM. It is no part of the program: the tests, and anyone
 * who tries the program without a device, run it on one end of a pseudo-terminal pair made by socat;
 * the program opens the other end as its serial port:
 *
 *   socat pty,raw,echo=0,link=/tmp/ttySKM pty,raw,echo=0,link=/tmp/ttyTG &
 *   java stubs/TransferDevice.java /tmp/ttyTG /tmp/tg-memory.bin [/tmp/tg-protocols.bin]
 *
 * It speaks the exchange described in the README ("Transfer device"): the host sends 20-byte blocks.
 * A load is a header block ([0] = 'L', [1..2] = number of rows N, big endian) followed by N blocks
 * with one 17-byte row each. The stand-in keeps the header and the rows, the (N+1)*20 bytes as they
 * came, as its memory file (replacing the one before) and then answers ACK (0x06).
 * A fetch of protocols is a header block ([0] = 'P', [1..2] = number of doors M) followed by M blocks
 * with a door's address row ([2..16] = its 15-byte address). The stand-in answers ACK and then, per
 * door, the door's part of the protocols file (its head row: address and number n of entries, then
 * the n entry rows of 17 bytes), or the address with n = 0 when the file (or the argument) is
 * missing or has no part for the door. The protocols file is written by a test or a user in the
 * format of the remote-readout file (README). A block it does not know is answered with NAK (0x15).
 * It runs until it is stopped.
 */
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

public class TransferDevice
{
    static final int BLOCK = 20, ROW = 17;
    static final int ACK = 0x06, NAK = 0x15;

    public static void main(String[] args) throws IOException
    {
        if (args.length != 2 && args.length != 3)
        {
            System.err.println("usage: java stubs/TransferDevice.java <tty> <memory file> [<protocols file>]");
            System.exit(2);
        }
        Path memory = Path.of(args[1]);
        try (InputStream in = new FileInputStream(args[0]); OutputStream out = new FileOutputStream(args[0]))
        {
            byte[] header = new byte[BLOCK];
            while (read_block(in, header, 0))
            {
                int rows = ((header[1] & 0xFF) << 8) | (header[2] & 0xFF);
                if (header[0] == 'P')
                {
                    byte[] request = new byte[rows * BLOCK];
                    for (int i = 0; i < rows; i++)
                        if (!read_block(in, request, i * BLOCK))
                            return;
                    byte[] protocols = args.length == 3 && Files.exists(Path.of(args[2])) ? Files.readAllBytes(Path.of(args[2])) : new byte[0];
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    answer.write(ACK);
                    for (int i = 0; i < rows; i++)
                        answer.write(protocols_of(protocols, Arrays.copyOfRange(request, i * BLOCK + 2, i * BLOCK + 17)));
                    out.write(answer.toByteArray());
                    out.flush();
                    System.out.println("protocols of " + rows + " doors sent");
                    continue;
                }
                if (header[0] != 'L')
                {
                    answer(out, NAK);
                    continue;
                }
                byte[] load = new byte[(rows + 1) * BLOCK];
                System.arraycopy(header, 0, load, 0, BLOCK);
                for (int i = 1; i <= rows; i++)
                    if (!read_block(in, load, i * BLOCK))
                        return;
                Files.write(memory, load);
                System.out.println("load of " + rows + " rows kept in " + memory);
                answer(out, ACK);
            }
        }
    }

    /** @return the door's part of the protocols file: head row (address, n) and n entry rows; n = 0 without one */
    static byte[] protocols_of(byte[] protocols, byte[] adress)
    {
        for (int i = 0; i + ROW <= protocols.length; )
        {
            int n = ((protocols[i + 15] & 0xFF) << 8) | (protocols[i + 16] & 0xFF);
            if (Arrays.equals(Arrays.copyOfRange(protocols, i, i + 15), adress))
                return Arrays.copyOfRange(protocols, i, i + (n + 1) * ROW);
            i += (n + 1) * ROW;
        }
        return Arrays.copyOf(adress, ROW);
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
