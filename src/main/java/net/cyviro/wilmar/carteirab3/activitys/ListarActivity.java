/*
 * Shows the stored purchases in a RecyclerView, rebuilding both the list and the adapter from
 * AtivoDAO on every onStart and on each pull-to-refresh. Each row gets its click listener when it
 * is attached. A click maps the row's adapter position back into listaAtivos, so that field must
 * always be the same list the current adapter shows.
 */
package net.cyviro.wilmar.carteirab3.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import net.cyviro.wilmar.carteirab3.R;
import net.cyviro.wilmar.carteirab3.adapter.AtivoAdapter;
import net.cyviro.wilmar.carteirab3.helper.AtivoDAO;
import net.cyviro.wilmar.carteirab3.model.Ativo;

/**
 * Lists every stored purchase. Tapping one opens it in CadastraAtivoActivity for editing; pulling
 * down asks the splash screen's price thread for new prices and reloads the list.
 */
public class ListarActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Must hold the list handed to the current adapter, because click positions index into it.
     */
    private List<Ativo> listaAtivos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listar);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Set on every attach, so a recycled row that is attached again gets a fresh
                // listener that replaces the old one.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ListarActivity.this, CadastraAtivoActivity.class);
                        // Ativo is Serializable, so the whole object goes as the extra, and the
                        // form reads it under this key.
                        intent.putExtra("ativoSelecionado", listaAtivos.get(recyclerView.getChildAdapterPosition(v)));
                        startActivity(intent);
                        // Finishing removes the list from the back stack; the form starts a new
                        // ListarActivity after it saves.
                        finish();
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before reloading, so this reload shows the prices stored right
                // now, not ones fetched after it.
                SplashScreenActivity.swipou = true;
                carregarAtivos();
                // The spinner is turned off at once because the reload above runs synchronously.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here picks up rows that were added or edited while the screen was away.
        carregarAtivos();
    }

    private void carregarAtivos() {
        listaAtivos = new AtivoDAO(getApplicationContext()).listar();
        recyclerView.setAdapter(new AtivoAdapter(listaAtivos));
    }
}
