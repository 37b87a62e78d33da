/*
 * Stand-in for the B3 quote server (DailyFluctuationHistory), which can't be reached from here.
 * It listens on 127.0.0.1 and answers GET <url()><ticker> with the closing prices it was given for
 * that ticker, oldest first, in the shape that SplashScreenActivity reads; an unknown ticker gets
 * 404.
 */
package b3;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServidorCotacao {
    private static final String CAMINHO = "/mds/api/v1/DailyFluctuationHistory/";
    private final Map<String, double[]> fechamentos = new ConcurrentHashMap<>();
    private final HttpServer servidor;

    public ServidorCotacao() throws IOException {
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servidor.createContext(CAMINHO, this::responder);
        servidor.start();
    }

    /** The base address to put in SplashScreenActivity.urlCotacao. */
    public String url() {
        return "http://127.0.0.1:" + servidor.getAddress().getPort() + CAMINHO;
    }

    public void fechamentos(String ticker, double... precos) {
        fechamentos.put(ticker, precos);
    }

    public void parar() {
        servidor.stop(0);
    }

    private void responder(HttpExchange troca) throws IOException {
        double[] precos = fechamentos.get(troca.getRequestURI().getPath().substring(CAMINHO.length()));
        if (precos == null) {
            troca.sendResponseHeaders(404, -1);
            troca.close();
            return;
        }
        StringBuilder json = new StringBuilder("{\"TradgFlr\":{\"scty\":{\"lstQtn\":[");
        for (int i = 0; i < precos.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"closPric\":").append(precos[i]).append('}');
        }
        byte[] corpo = json.append("]}}}").toString().getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json");
        troca.sendResponseHeaders(200, corpo.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(corpo);
        }
    }
}
