/*
 * Runs the start path against a local quote server on loopback. The test loads closing prices for
 * each ticker, points SplashScreenActivity.urlCotacao at the server and seeds ativos rows before
 * launching. It pumps the main looper until the splash finishes, waits for the queued quote tasks,
 * and checks the stored prices and the single evolucao row. Then it changes a close, pulls the
 * list down and polls until the new price is stored.
 */
package net.cyviro.wilmar.carteirab3.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import b3.ServidorCotacao;
import net.cyviro.wilmar.carteirab3.R;
import net.cyviro.wilmar.carteirab3.model.Ativo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: the splash fetches prices from the quote stand-in on loopback, then opens Home;
 * a pull on the list makes its price thread fetch again. The thread never ends, so this is the
 * only test that launches the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void launchStoresLastClosesAndSwipeFetchesAgain() throws Exception {
        ServidorCotacao servidor = new ServidorCotacao();
        // urlCotacao is a static field, so it must be set before the splash starts fetching.
        SplashScreenActivity.urlCotacao = servidor.url();
        // Only the last close counts, and 31.456 is stored as 31.46.
        servidor.fechamentos("PETR4", 30.0, 31.456);
        servidor.fechamentos("VALE3", 61.2);
        // IBOV's last close, 125000.5, goes to the evolucao row, not to ativos.
        servidor.fechamentos("IBOV", 120000.0, 125000.5);
        Dados.salvar("PETR4", 100, 28.0, 0);
        Dados.salvar("VALE3", 10, 60.0, 0);
        Dados.salvar("PETR4", 50, 29.0, 0);
        // No closes are served for ITUB4, so its stored 24.5 must stay.
        Dados.salvar("ITUB4", 20, 25.0, 24.5);

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        long limite = System.currentTimeMillis() + 20000;
        // The fetch runs off the main thread, so the test idles the looper and sleeps until the
        // splash finishes or 20 seconds pass.
        while (!splash.isFinishing() && System.currentTimeMillis() < limite) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Prices may still be being written after Home is started.
        esperarConsultas();
        List<Ativo> ativos = Dados.dao().listar();
        // Both PETR4 rows get the same close, and the rows are in id order.
        assertEquals(31.46, ativos.get(0).getPrecoAtual(), 0);
        assertEquals(61.2, ativos.get(1).getPrecoAtual(), 0);
        assertEquals(31.46, ativos.get(2).getPrecoAtual(), 0);
        assertEquals(24.5, ativos.get(3).getPrecoAtual(), 0);
        List<ContentValues> evolucao = Dados.evolucoes();
        // There is one row for today, and its valorDiario is checked as 0.0.
        assertEquals(1, evolucao.size());
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), evolucao.get(0).getAsString("dataDia"));
        assertEquals(0.0, evolucao.get(0).getAsDouble("valorDiario"), 0);
        assertEquals(125000.5, evolucao.get(0).getAsDouble("ibov"), 0);

        servidor.fechamentos("PETR4", 31.456, 33.0);
        ListarActivity lista = Robolectric.buildActivity(ListarActivity.class).setup().get();
        puxarParaBaixo(lista.findViewById(R.id.swipeRefreshLayout));
        // Polls the first PETR4 row, allowing 20 more seconds beyond the first limit.
        while (Dados.dao().listar().get(0).getPrecoAtual() != 33.0) {
            assertTrue("no new price", System.currentTimeMillis() < limite + 20000);
            Thread.sleep(20);
        }
        esperarConsultas();
        // The other PETR4 row is updated once the queued quote tasks are done.
        assertEquals(33.0, Dados.dao().listar().get(2).getPrecoAtual(), 0);
        // A second fetch on the same day adds no evolucao row.
        assertEquals(1, Dados.evolucoes().size());
        servidor.parar();
    }

    /** The quote tasks run one after another; this waits until those already queued are done. */
    private static void esperarConsultas() throws InterruptedException {
        CountDownLatch fim = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in the order they were submitted, so countDown
        // runs only after every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(fim::countDown);
        fim.await();
    }

    /**
     * A finger's pull from the top of the list down 400 pixels. The spinner then animates into
     * place and calls the app's listener when its animation ends, which Robolectric never draws.
     */
    private static void puxarParaBaixo(ViewGroup swipe) throws Exception {
        long inicio = SystemClock.uptimeMillis();
        // The pull goes down at y 10, moves in 20-pixel steps to 410, then lifts; all events share
        // one timestamp.
        swipe.dispatchTouchEvent(MotionEvent.obtain(inicio, inicio, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 410; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(inicio, inicio, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(inicio, inicio, MotionEvent.ACTION_UP, 100, 410, 0));
        // onAnimationEnd is protected in View, so it is reached by reflection with setAccessible.
        Method fimDaAnimacao = View.class.getDeclaredMethod("onAnimationEnd");
        fimDaAnimacao.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            // Only ImageView children get the call, and the spinner is one of them.
            if (swipe.getChildAt(i) instanceof ImageView) {
                fimDaAnimacao.invoke(swipe.getChildAt(i));
            }
        }
    }
}
