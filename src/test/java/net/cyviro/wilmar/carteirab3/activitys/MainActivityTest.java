/*
 * Launches MainActivity under Robolectric with seeded ativos and evolucao rows and checks the home
 * screen. It covers the current total against the invested total, with its red or green
 * background. It also covers the pie of current value per ticker, the total stored in today's
 * evolucao row, the two link buttons and the text of InfoActivity.
 */
package net.cyviro.wilmar.carteirab3.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.cyviro.wilmar.carteirab3.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void tarefasNaHora() {
        // Runs AsyncTask work inline, so any work the home screen starts in the background is
        // finished when setup() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void homeShowsTotalsPieAndStoresTodaysValue() {
        // Uses the same dd-MM-yyyy format as dataDia, so the second row below is today's.
        String hoje = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        Dados.evolucao(0.0, "01-01-2020", 100000);
        Dados.evolucao(0.0, hoje, 110000);
        Dados.salvar("PETR4", 100, 10.0, 12.0);
        Dados.salvar("VALE3", 10, 60.0, 50.0);
        // Current total is 100 × 12 + 10 × 50 + 50 × 12 = 2300; invested total is 100 × 10 + 10 ×
        // 60 + 50 × 16 = 2400.
        Dados.salvar("PETR4", 50, 16.0, 12.0);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("V 12", texto(home, R.id.tvVersaoDoApp));
        assertEquals("R$ 2300.0", texto(home, R.id.tvResposta));
        // A current total of 2300, below the 2400 invested, gives red.
        assertEquals(home.getColor(R.color.vermelho), fundo(home, R.id.tvResposta));
        assertEquals("R$ 2400.0", texto(home, R.id.tvValorInicialInvestido));
        List<PieEntry> fatias = ((PieChart) home.findViewById(R.id.pcPieChart)).getData()
                .getDataSetByIndex(0).getValues();
        // Rows with the same ticker share one slice: PETR4 is 1200 + 600 = 1800 and VALE3 is 10 ×
        // 50 = 500.
        assertEquals(2, fatias.size());
        assertEquals("PETR4", fatias.get(0).getLabel());
        assertEquals(1800f, fatias.get(0).getValue(), 0);
        assertEquals("VALE3", fatias.get(1).getLabel());
        assertEquals(500f, fatias.get(1).getValue(), 0);
        // The older day's row keeps 0.0, and only today's row gets the total.
        assertEquals(0.0, Dados.evolucoes().get(0).getAsDouble("valorDiario"), 0);
        assertEquals(2300.0, Dados.evolucoes().get(1).getAsDouble("valorDiario"), 0);
    }

    /**
     * One asset held at cost is worth 20 × 25 = 500 both now and when invested, and an equal total
     * counts as green.
     */
    @Test
    public void totalAtLeastWhatWasInvestedShowsGreen() {
        Dados.salvar("ITUB4", 20, 25.0, 25.0);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("R$ 500.0", texto(home, R.id.tvResposta));
        assertEquals(home.getColor(R.color.verde), fundo(home, R.id.tvResposta));
    }

    @Test
    public void proAndNewsButtonsOpenTheirPagesAndInfoShowsItsText() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // btInfo opens a store page through ACTION_VIEW, not InfoActivity.
        home.findViewById(R.id.btInfo).performClick();
        Intent pro = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pro.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=net.example.carteirab3pro", pro.getDataString());
        // btNoticias opens a video channel page in the same way.
        home.findViewById(R.id.btNoticias).performClick();
        Intent noticias = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, noticias.getAction());
        assertEquals("https://www.youtube.com/c/CanalExemplo/videos", noticias.getDataString());

        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        ViewGroup conteudo = info.findViewById(android.R.id.content);
        // The first child of InfoActivity's content root is a TextView whose text mentions IBOV.
        assertEquals(true, ((TextView) conteudo.getChildAt(0)).getText().toString().contains("IBOV"));
    }

    /**
     * Package-private, so the other activity tests reuse it.
     */
    static String texto(android.app.Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    private static int fundo(android.app.Activity tela, int id) {
        return ((ColorDrawable) tela.findViewById(id).getBackground()).getColor();
    }
}
