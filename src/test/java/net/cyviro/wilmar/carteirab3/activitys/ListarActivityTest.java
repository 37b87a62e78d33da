/*
 * Fills the ativos table through Dados, launches ListarActivity and inspects its RecyclerView
 * rows. One test checks each row's texts and the color of its profit cell. The other test taps a
 * row and checks the form intent that it starts.
 */
package net.cyviro.wilmar.carteirab3.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.cyviro.wilmar.carteirab3.R;
import net.cyviro.wilmar.carteirab3.model.Ativo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListarActivityTest {

    @Test
    public void rowsShowProfitOnGreenAndZeroOnRed() {
        // PETR4 gains (12 − 10) × 100 = 200 on a cost of 100 × 10 = 1000. ITUB4's price is
        // unchanged, so its result is 0.
        Dados.salvar("PETR4", 100, 10.0, 12.0);
        Dados.salvar("ITUB4", 20, 25.0, 25.0);

        RecyclerView lista = Robolectric.buildActivity(ListarActivity.class).setup().get()
                .findViewById(R.id.recyclerView);

        // Rows follow id order, so child 0 is the first row saved.
        View lucro = lista.getChildAt(0);
        assertEquals("PETR4", texto(lucro, R.id.tvAtivoAtivoAdapter));
        assertEquals("100", texto(lucro, R.id.tvCotasAtivoAdapter));
        assertEquals("R$10.0", texto(lucro, R.id.tvPrecoCompraAtivoAdapter));
        assertEquals("R$12.0", texto(lucro, R.id.tvPrecoAtualAtivoAdapter));
        // Amounts are shown as "R$" followed by the double's default text, with no space.
        assertEquals("R$200.0", texto(lucro, R.id.tvLucroPrejAtivoAdapter));
        assertEquals("R$1000.0", texto(lucro, R.id.tvTotalDaCompra));
        assertEquals(lista.getContext().getColor(R.color.verde), fundo(lucro));
        View zero = lista.getChildAt(1);
        assertEquals("R$0.0", texto(zero, R.id.tvLucroPrejAtivoAdapter));
        // A zero result gets the red background, not the green one.
        assertEquals(lista.getContext().getColor(R.color.vermelho), fundo(zero));
    }

    @Test
    public void tappingARowOpensTheFormWithThatAsset() {
        Dados.salvar("PETR4", 100, 10.0, 12.0);
        Dados.salvar("VALE3", 10, 60.0, 50.0);
        ListarActivity tela = Robolectric.buildActivity(ListarActivity.class).setup().get();

        ((RecyclerView) tela.findViewById(R.id.recyclerView)).getChildAt(1).performClick();

        // The intent from the row click is the next started activity.
        Intent form = shadowOf(tela).getNextStartedActivity();
        assertEquals(CadastraAtivoActivity.class.getName(), form.getComponent().getClassName());
        Ativo ativo = (Ativo) form.getSerializableExtra("ativoSelecionado");
        assertEquals("VALE3", ativo.getAtivo());
        // The extra carries the stored row's id, so the form can update that row.
        assertEquals(Dados.dao().listar().get(1).getId(), ativo.getId());
        assertTrue(tela.isFinishing());
    }

    private static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    private static int fundo(View linha) {
        // The cast holds only while the profit cell's background is a plain color drawable.
        return ((ColorDrawable) linha.findViewById(R.id.tvLucroPrejAtivoAdapter).getBackground()).getColor();
    }
}
